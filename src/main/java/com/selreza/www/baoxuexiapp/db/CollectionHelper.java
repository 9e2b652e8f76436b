/*
 * Declares an empty helper class with no fields or methods.
 */
package com.selreza.www.baoxuexiapp.db;

public class CollectionHelper {
}
