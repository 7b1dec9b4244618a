package com.alrolix.baseutils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions with annotated results. A request for code N ends in the methods annotated
 * {@code @OnMPermissionGranted(N)}, {@code @OnMPermissionDenied(N)} or
 * {@code @OnMPermissionNeverAskAgain(N)} (denied with "don't ask again", so the system will not
 * ask any more). They are looked up on the activity, and on its Application when the activity has
 * none for that code. The activity forwards its onRequestPermissionsResult here.
 * <pre>
 * MPermission.with(activity).setRequestCode(N).permissions(CAMERA).request();
 * </pre>
 */
public class MPermission {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    /**
     * Asks for the permissions not granted yet; when all are granted already the granted methods
     * run at once.
     */
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dispatch(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activity == null) {
            return;
        }
        boolean neverAskAgain = false;
        // An empty result means the request was interrupted, which counts as denied.
        boolean denied = grantResults.length == 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        if (!denied) {
            dispatch(activity, OnMPermissionGranted.class, requestCode);
        } else if (neverAskAgain) {
            dispatch(activity, OnMPermissionNeverAskAgain.class, requestCode);
        } else {
            dispatch(activity, OnMPermissionDenied.class, requestCode);
        }
    }

    private static void dispatch(Activity activity, Class<? extends Annotation> type, int requestCode) {
        if (!invoke(activity, type, requestCode)) {
            invoke(activity.getApplication(), type, requestCode);
        }
    }

    /**
     * Calls every public method of target annotated with type and requestCode. Returns whether one
     * was found.
     */
    private static boolean invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        if (target == null) {
            return false;
        }
        boolean found = false;
        for (Method method : target.getClass().getMethods()) {
            Annotation annotation = method.getAnnotation(type);
            if (annotation == null || codeOf(annotation) != requestCode) {
                continue;
            }
            found = true;
            try {
                method.invoke(target);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
        return found;
    }

    private static int codeOf(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) annotation).value();
        }
        if (annotation instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) annotation).value();
        }
        return ((OnMPermissionNeverAskAgain) annotation).value();
    }
}
