/*
 * Wraps a java.util.Properties loaded from one file path, so that DeviceId can read, change and
 * save string values. The constructor creates the file if it is absent and loads it. Any failure
 * leaves properties null; after that, getValue returns an empty string and setValue and save
 * return false without touching disk.
 */
package com.gardenor.teacher.common.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

class PropertyFile {
	private Properties properties;
	private InputStream input;
	private String path;
	
	public PropertyFile(String path) {
		super();
		try {
			File file = new File(path);
			file.createNewFile();
			
			input = new FileInputStream(file);
			properties = new Properties();
			// The stream is closed right after loading. path is set only on success, which save
			// relies on through its properties check.
			properties.load(input);
			input.close();
		    this.path = path;
		} catch (Exception e) {
			e.printStackTrace();
		    properties = null;
			
		    try {
		    	if (input != null) {
					input.close();
				}
		    	
		    	input = null;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Never returns null: a missing key also gives an empty string.
	 */
	public String getValue(String key) {
		String result = "";
		
		if(properties != null){
			result = properties.getProperty(key);
			if (result == null) {
				result = "";
			}
		}
		
		return result;
	}
	
	public boolean setValue(String key, String value) {
		boolean result = false;
		
		if (properties != null) {
			properties.setProperty(key, value);
			result = true;
		}
		
		return result;
	}
	
	public boolean save(){
		boolean result = false;
		
		if(properties != null){
			FileOutputStream f = null;
			try {
				File file = new File(path);
				f = new FileOutputStream(file);
				
				// Rewrites the whole file with every held property, not only the changed ones.
				properties.store(f, "");
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(f != null){
					try {
						f.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				try {
					if(input != null){
						input.close();
					}
					
					input = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
