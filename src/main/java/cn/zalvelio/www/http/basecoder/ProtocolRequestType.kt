/*
 * Tells run how to build the request and which parser reads the response.
 */
package cn.zalvelio.www.http.basecoder

enum class ProtocolRequestType constructor(val typeValue: Int) {
    Data(0), File(1), FileWithParams(2), FileFormWithProto(3), Form(4);
}
