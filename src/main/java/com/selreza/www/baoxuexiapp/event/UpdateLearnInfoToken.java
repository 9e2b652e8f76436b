/*
 * Declares an empty class; an instance holds no state, so only its type distinguishes it.
 */
package com.selreza.www.baoxuexiapp.event;

public class UpdateLearnInfoToken {
}
