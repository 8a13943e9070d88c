package es.zensavia.transport.h;

/**
 * The class that the schemas and other resources are looked up beside.
 */
public final class a {
}
