/*
 * Declares an empty class with no fields or methods.
 */
package app.glide.pool;

public class PoolHolder {

}
