/*
 * Fills Activity fields marked with InView by reflection. get wraps the activity. findView walks
 * from its runtime class up through each superclass, stopping before Activity, and assigns
 * findViewById of the annotation's id to each annotated field. Run before setContentView, every
 * lookup would return null.
 */
package cn.ixronix.library.util;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * 按 {@link InView} 注解为 Activity 的字段查找页面元素，须在 setContentView 之后调用
 */
public class InViewer {
    private Activity activity;

    private InViewer(Activity activity) {
        this.activity = activity;
    }

    public static InViewer get(Activity activity) {
        return new InViewer(activity);
    }

    /**
     * 为本类及父类中带 InView 注解的字段赋值
     */
    public void findView() {
        Class<?> cls = activity.getClass();
        // Stopping at Activity skips the framework's own fields, while annotated fields in app
        // base classes are still filled.
        while (cls != null && cls != Activity.class) {
            for (Field field : cls.getDeclaredFields()) {
                InView inView = field.getAnnotation(InView.class);
                if (inView != null) {
                    try {
                        field.setAccessible(true);
                        // setAccessible allows writing private fields. A view whose type does not
                        // fit the field makes set throw IllegalArgumentException, which this catch
                        // does not handle.
                        field.set(activity, activity.findViewById(inView.value()));
                    } catch (IllegalAccessException e) {
                        LogUtil.e("InViewer " + field.getName() + ":" + e);
                    }
                }
            }
            cls = cls.getSuperclass();
        }
    }
}
