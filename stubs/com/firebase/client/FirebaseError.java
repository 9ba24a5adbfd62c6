// Stand-in for the legacy Firebase client (see Firebase). The in-memory tree never cancels a listener.
package com.firebase.client;

public class FirebaseError {
}
