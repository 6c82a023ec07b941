/*
 * Declares no fields or methods, only Java's implicit no-argument constructor.
 */
package cn.renbevio.community.bean;

public class StorePhotoValue {

}
