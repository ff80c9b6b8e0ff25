/*
 * Empty marker interface with no methods in the prototype package.
 */
package Petri12.Prototype;

public interface QProtoDataProvider
{

}
