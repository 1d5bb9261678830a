/*
 * Checks that the factory made from a value hands back that same instance, even from an empty
 * container.
 */
package com.google.firebase.components;

import org.junit.Test;

import static org.junit.Assert.assertSame;

public class ConstantComponentFactoryTest {

    @Test
    public void createHandsBackTheStoredValue() {
        Object value = new Object();
        assertSame(value, ConstantComponentFactory.zza(value).create(new ComponentContainer() {
        }));
    }
}
