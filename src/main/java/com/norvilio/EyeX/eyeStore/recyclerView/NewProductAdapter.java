package com.norvilio.EyeX.eyeStore.recyclerView;

/**
 * Adapter type of the store's product rows. MainStoreActivity only declares fields of this type
 * and never creates one, so the type holds nothing.
 */
public class NewProductAdapter {
}
