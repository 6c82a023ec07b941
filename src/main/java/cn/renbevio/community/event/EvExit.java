/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package cn.renbevio.community.event;

public class EvExit {

}
