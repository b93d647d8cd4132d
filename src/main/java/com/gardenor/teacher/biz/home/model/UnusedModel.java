/*
 * Declares an empty public class in the home model package, with no members.
 */
package com.gardenor.teacher.biz.home.model;

public class UnusedModel {
}
