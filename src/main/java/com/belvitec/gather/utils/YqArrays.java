/*
 * Linear membership test using item.equals(value); a null or empty array always gives false.
 */
package com.belvitec.gather.utils;

public class YqArrays {
    public static boolean contain(Object [] array, Object value){
        if(null== array || array.length== 0)return false;
        for(Object item : array){
            if(item.equals(value)){
                return true;
            }
        }
        return false;
    }
}
