package android.support.v13.app;

// Stand-in for support-v13's FragmentCompat: asks for runtime permissions from a framework fragment.

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class FragmentCompat {

    public static void requestPermissions(final Fragment fragment, final String[] permissions, final int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            fragment.requestPermissions(permissions, requestCode);
            return;
        }
        // Before API 23 permissions are granted at install time: report what the package holds.
        final int[] results = new int[permissions.length];
        PackageManager pm = fragment.getActivity().getPackageManager();
        for (int i = 0; i < permissions.length; i++) {
            results[i] = pm.checkPermission(permissions[i], fragment.getActivity().getPackageName());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onRequestPermissionsResult(requestCode, permissions, results);
            }
        });
    }
}
