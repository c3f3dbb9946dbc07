// Stand-in for RongCloud IMLib's MessageTag: names a MessageContent class by its objectName.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageTag {
    int NONE = 0, ISPERSISTED = 1, ISCOUNTED = 3;

    String value();

    int flag() default ISCOUNTED;
}
