/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.telrinor.bean;

public class Book_Read {

}
