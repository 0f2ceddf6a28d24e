package ph.teldelor;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The phone's resource lookup by name for the tests (named in robolectric.properties): a device
 * takes a name written as a reference, "@drawable/name", as it takes "drawable/name"; the host's
 * lookup does not skip the "@", so this does before handing on.
 */
@Implements(AssetManager.class)
public class ResourceNameStandIn extends ShadowArscAssetManager14 {

    @Implementation
    protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
        return ShadowArscAssetManager14.nativeGetResourceIdentifier(ptr, name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }
}
