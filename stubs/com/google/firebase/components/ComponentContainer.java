// Stand-in for Firebase's component container, handed to ComponentFactory.create.
package com.google.firebase.components;

public interface ComponentContainer {
}
