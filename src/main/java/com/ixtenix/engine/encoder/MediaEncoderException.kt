/*
 * Exception type that carries an encoder error message.
 */
package com.ixtenix.engine.encoder

class MediaEncoderException(message: String) : Exception(message)
