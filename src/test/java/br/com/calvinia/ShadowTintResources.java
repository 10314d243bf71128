package br.com.calvinia;

import android.content.Context;
import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * AppCompat 23 wraps every activity's resources in TintResources, built through a Resources
 * constructor that takes the JVM's system class loader. Framework drawables made from classes (the
 * ProgressBar spinner) then load outside Robolectric's sandbox and fail; this gives the wrapper the
 * activity's class loader instead.
 */
@Implements(className = "android.support.v7.widget.TintResources", isInAndroidSdk = false)
public class ShadowTintResources extends ShadowResources {

    @RealObject
    Resources real;

    @Implementation
    protected void __constructor__(Context context, Resources resources) {
        // The real constructor has to run first because it stores the system class loader itself.
        // Setting mClassLoader after it is what leaves the activity's loader in place.
        Shadow.invokeConstructor(real.getClass(), real, ClassParameter.from(Context.class, context),
                ClassParameter.from(Resources.class, resources));
        ReflectionHelpers.setField(Resources.class, real, "mClassLoader", context.getClassLoader());
    }
}
