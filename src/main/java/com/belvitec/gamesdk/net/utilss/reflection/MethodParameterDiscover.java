/*
 * Turns a reflected method's generic parameter and return types into TypeDiscoverInfo records by
 * handing each Type to ReflectionUtils.discoverType. The methods keep no state and read only what
 * the Method object reports.
 */
package com.belvitec.gamesdk.net.utilss.reflection;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MethodParameterDiscover {
    
    /**
     * Returns one entry per declared parameter, in declaration order, so index i of the result
     * matches parameter i. A method with no parameters yields an empty list.
     */
    public static List<TypeDiscoverInfo> discoverParameter(Method method){
        // Generic parameter types keep type arguments such as List<String>, which
        // getParameterTypes would erase.
        Type[] paramTypeList = method.getGenericParameterTypes();
        List<TypeDiscoverInfo> lsRet = new ArrayList<TypeDiscoverInfo>();
        for(Type paramType : paramTypeList){
            lsRet.add(ReflectionUtils.discoverType(paramType));
        }
        return lsRet;
    }

    /**
     * 发现方法的返回值类型
     *
     * @param method 方法
     * @return 泛型信息
     */
    public static TypeDiscoverInfo discoverReturnType(Method method){
        Type returnType = method.getGenericReturnType();
        return ReflectionUtils.discoverType(returnType);
    }

}
