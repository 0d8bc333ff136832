package com.belvitec.gather.utils;

public class YqArrays {
    public static boolean contain(Object [] obj, Object ob){
        if(null== obj || obj.length== 0)return false;
        for(Object b : obj){
            if(b.equals(ob)){
                return true;
            }
        }
        return false;
    }
}
