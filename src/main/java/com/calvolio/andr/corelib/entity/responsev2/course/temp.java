/*
 * An empty public class that declares no fields or methods.
 */
package com.calvolio.andr.corelib.entity.responsev2.course;

public class temp {
}
