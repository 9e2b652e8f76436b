/*
 * Single-method callback that hands an implementer an id and a name, both strings.
 */
package com.selreza.www.baoxuexiapp.inter;

public interface ActionSelectListener {
    void onClick(String id,String name);
}
