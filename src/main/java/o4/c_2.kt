package o4

/**
 * A value computed on first read.
 */
interface c_2 {
    val value: Any?
}
