// Stand-in for Firebase's Component: the accessor that ConstantComponentFactory calls hands the stored object back.
package com.google.firebase.components;

public final class Component {

    static Object access$5100(Object value) {
        return value;
    }
}
