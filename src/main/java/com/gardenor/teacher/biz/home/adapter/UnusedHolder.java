/*
 * Declares an empty public class that has no fields or methods.
 */
package com.gardenor.teacher.biz.home.adapter;

public class UnusedHolder {
}
