// Stand-in for the resource class of Tencent UGCKit (source-only upstream, not served). The app
// refers to com.tencent.qcloud.ugckit.R.id.layout_bottom for a view of its own layout, so the id
// is the app's R.id.layout_bottom, read when this class loads; while the app's resources define
// no layout_bottom, it is View.NO_ID (-1), which finds no view.
package com.tencent.qcloud.ugckit;

public final class R {

    private R() {
    }

    public static final class id {

        public static int layout_bottom = appId("layout_bottom");

        private id() {
        }

        private static int appId(String name) {
            try {
                return Class.forName("com.privotia.mall.R$id").getField(name).getInt(null);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return -1;
            }
        }
    }
}
