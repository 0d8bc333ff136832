/*
 * Token kinds a JSON stream reader reports, closing with END_DOCUMENT.
 */
package com.belvitec.gson.stream;

public enum JsonToken {
    BEGIN_ARRAY,

    END_ARRAY,

    BEGIN_OBJECT,

    END_OBJECT,

    NAME,

    STRING,

    NUMBER,

    BOOLEAN,

    NULL,

    END_DOCUMENT
}
