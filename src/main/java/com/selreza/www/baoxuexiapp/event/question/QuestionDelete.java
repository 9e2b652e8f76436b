/*
 * An empty class with no state; an instance is distinguished only by its type.
 */
package com.selreza.www.baoxuexiapp.event.question;

public class QuestionDelete {
}
