package com.norvilio.EyeX;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part for resource names (registered in robolectric.properties): a device's resource table
 * takes a name with its "@" prefix, such as "@drawable/gif1" (the exercise player finds its GIFs so);
 * Robolectric's needs the "@" dropped.
 */
@Implements(Resources.class)
public class ShadowResourcesAtNames extends ShadowResources {
    @RealObject Resources real;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        return reflector(ResourcesReflector.class, real).getIdentifier(name.replaceFirst("^@", ""), defType, defPackage);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
