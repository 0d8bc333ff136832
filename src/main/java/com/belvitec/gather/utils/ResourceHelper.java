package com.belvitec.gather.utils;

import android.content.Context;
import android.util.Log;

import com.belvitec.gamesdk.net.status.BaseInfo;

import java.lang.reflect.Field;

public class ResourceHelper {
    /**
     * 通过 Resources.getIdentifier 获取资源 id
     * @param context
     * @param paramString 形如 x.type.name
     * @return 资源 id, 找不到时为 0
     */
    public static int getIdentifier(Context context, String paramString) {  
        if ((paramString != null)) {  
        	String[] as = paramString.split("\\.", 3);  
            if (as.length == 3) {  
                return context.getResources().getIdentifier(as[2], as[1],  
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
        String[] a = name.split("\\.", 3);
        int resource = 0;
        if (a.length == 3) {
            Object obj = getResourceId(context, a[2], a[1]);
            Log.e("yq", "name : " + name + " ,第 " + (Integer) obj + "个");
            resource = (obj == null) ? 0 : (Integer) obj;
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
        int[] ia = {};
        String[] a = name.split("\\.", 3);
        if (a.length == 3) {
            Object resource = (Object) getResourceId(context, a[2], a[1]);
            int[] mi = (int[]) resource;
            if (mi != null)
                for (int j = 0; j < mi.length; j++)
                    Log.e("yq", "a[" + j + "]: " + mi[j]);
            ia = (resource == null) ? ia : mi;
        }
        return ia;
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
        Object o = null;
        Log.e("yq", "name : " + resName + ",type : " + resType);
        try {
            Class<?> cls = Class.forName(context.getPackageName() + ".R$" + resType);

            o = cls.getField(resName).get(cls);

        } catch (Exception e) {
            Log.e("yq", "缺少" + resType + "文件!");
            e.printStackTrace();
        }
        return o;
    }

    public static int[] getStyleableIntArray(String styleableName) {
        try {
            Class<?> cls = Class.forName(BaseInfo.gContext.getPackageName() + ".R$styleable"); // 通过R类名带这个
                                                                                  // 包名的类,R后边是$styleable
            Field[] fields = cls.getFields();
            for (Field field : fields) {
                if (field.getName().equals(styleableName)) {// 这个
                                                            // 方法的参数就是要查询的那个attrs身份的东西
                    int[] res = (int[]) field.get(null);
                    for (int i = 0; i < res.length; i++) {
                    }
                    return res;
                }
            }
        } catch (Throwable e) {
            Log.e("yq", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return null;
    }
}
