/*
 * Maps the host list from JSON and exposes it as base URLs with a scheme.
 */
package com.gardenor.teacher.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.gardenor.afast.utils.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主机配置
 */
public class HostConfig {

    @JSONField(name = "hosts")
    public List<HostItem> hosts;

    /**
     * 获取主机列表，缺少协议的补上 http://
     */
    public List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        if (!ArrayUtil.isEmpty(hosts)) {
            for (int i = 0; i < hosts.size(); i++) {
                // 检测url合法性
                String url = hosts.get(i).hostname;
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        urls.add(url);
                    } else {
                        urls.add("http://" + url);
                    }
                }
            }
        }
        return urls;
    }

    public static class HostItem {
        @JSONField(name = "hostname")
        public String hostname;
    }
}
