/*
 * HTTP verb for a coder; run checks Get before the request type.
 */
package cn.zalvelio.www.http.basecoder

enum class ProtocolMethod constructor(val value: Int) {
    Post(0), Get(1);

}
