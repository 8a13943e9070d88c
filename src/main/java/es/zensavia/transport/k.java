package es.zensavia.transport;

/**
 * The kind of a document.
 */
public enum k {
    d, f, n, q, D, E, aD, aG, aT, aW
}
