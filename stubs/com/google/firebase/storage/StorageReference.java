// Stand-in for Firebase Storage: not served by the registries here. The app only declares a field of this
// type and never uses it.
package com.google.firebase.storage;

public class StorageReference {
}
