/*
 * Plain data holder for one discovered type: the raw class, whether it is generic, and its type
 * arguments, with extra chaining to a further record. The fields are public and are filled in by
 * whoever builds the record.
 */
package com.belvitec.gamesdk.net.utilss.reflection;

import java.util.List;

public class TypeDiscoverInfo {

    /**
     * 参数名字
     */
    public String parameterName;

    /**
     * 参数类型
     */
    public Class<?> parameterType;

    /**
     * 是否是泛型参数
     */
    public boolean isGeneric;

    /**
     * 如果参数是泛型，那么指定泛型参数列表
     */
    public List<Class<?>> typeArgumentList;

    /**
     * 额外的信息
     */
    public TypeDiscoverInfo extra;
}
