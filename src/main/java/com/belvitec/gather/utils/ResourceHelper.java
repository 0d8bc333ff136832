/*
 * Resolves Android resource ids from dotted names of the form x.type.name. It does this either
 * through Resources.getIdentifier or by reflecting on the app's generated R$type class under the
 * context's package name. The first segment is ignored, and splitting with a limit of 3 keeps any
 * further dots inside the name part. Lookups that fail give 0, an empty array or null, and the
 * reflective paths log the error.
 */
package com.belvitec.gather.utils;

import android.content.Context;
import android.util.Log;

import com.belvitec.gamesdk.net.status.BaseInfo;

import java.lang.reflect.Field;

public class ResourceHelper {
    /**
     * 通过 Resources.getIdentifier 获取资源 id
     * @param context
     * @param name 形如 x.type.name
     * @return 资源 id, 找不到时为 0
     */
    public static int getIdentifier(Context context, String name) {  
        if (name != null) {  
        	// For example, "R.layout.main" splits into R, layout and main, giving type layout and
        	// name main. "a.b" yields only two parts, so the method returns 0.
        	String[] parts = name.split("\\.", 3);  
            if (parts.length == 3) {  
                return context.getResources().getIdentifier(parts[2], parts[1],  
                        context.getPackageName());  
            }  
        }  
        return 0;  
    }

    /**
     * 通过反射 R 类获取 int 资源 id
     * 
     * @param context
     * @param name
     *            形如 x.type.name, 其中 type 为 R 下的资源目录, name 为资源名称
     * @return
     */
    public static int getResource(Context context, String name) {
        String[] parts = name.split("\\.", 3);
        int resource = 0;
        if (parts.length == 3) {
            Object id = getResourceId(context, parts[2], parts[1]);
            Log.e("yq", "name : " + name + " ,第 " + id + "个");
            // A static int field is unboxed here; a null from a failed lookup becomes 0.
            resource = (id == null) ? 0 : (Integer) id;
        }
        return resource;
    }

    /**
     * 获取资源数组
     * 
     * @param context
     * @param name
     * @return
     */
    public static int[] getResouceArray(Context context, String name) {
        int[] ids = {};
        String[] parts = name.split("\\.", 3);
        if (parts.length == 3) {
            Object resource = getResourceId(context, parts[2], parts[1]);
            // The field must be an int[], such as a styleable array; a null from a failed lookup
            // passes the cast unchanged.
            int[] array = (int[]) resource;
            if (array != null)
                for (int j = 0; j < array.length; j++)
                    Log.e("yq", "a[" + j + "]: " + array[j]);
            // When the lookup failed, the initial empty array is returned rather than null.
            ids = (resource == null) ? ids : array;
        }
        return ids;
    }

    /**
     * 通过反射读取 R 内部类中的属性值
     * 
     * @param context
     *            上下文
     * @param resName
     *            R内部类中的属性名
     * @param resType
     *            R内部类名, 如 drawable
     * @return 返回的结果是R内部类的相应的属性值, 失败时为 null
     */
    private static Object getResourceId(Context context, String resName, String resType) {
        Object value = null;
        Log.e("yq", "name : " + resName + ",type : " + resType);
        try {
            Class<?> cls = Class.forName(context.getPackageName() + ".R$" + resType);

            // The field is static, so the argument passed to get is not used as an instance.
            value = cls.getField(resName).get(cls);

        } catch (Exception e) {
            Log.e("yq", "缺少" + resType + "文件!");
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Uses BaseInfo.gContext instead of a passed context, so that field must be set first. It
     * scans the public fields of R$styleable for an exact name match and returns null when none
     * matches or on any Throwable.
     */
    public static int[] getStyleableIntArray(String styleableName) {
        try {
            Class<?> cls = Class.forName(BaseInfo.gContext.getPackageName() + ".R$styleable"); // 通过R类名带这个
                                                                                  // 包名的类,R后边是$styleable
            Field[] fields = cls.getFields();
            for (Field field : fields) {
                if (field.getName().equals(styleableName)) {// 这个
                                                            // 方法的参数就是要查询的那个attrs身份的东西
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable e) {
            Log.e("yq", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return null;
    }
}
