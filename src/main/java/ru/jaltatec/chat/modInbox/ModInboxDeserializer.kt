/*
 * Reads an inbox result element from an XML pull parser into one ModInboxProvider.Result, walking
 * parser events until that result element closes. deserialize drives the loop and passes each
 * start tag to handleTag, which picks a parser by element name to fill fields of the result or of
 * its single Message, created lazily. The user and message parsers share the message's from field,
 * and each adds its own part. Body and user parsers read the element's text, which leaves the
 * parser on that element's end tag before the loop advances.
 */
package ru.jaltatec.chat.modInbox

import org.xmlpull.v1.XmlPullParser

object ModInboxDeserializer {
    private const val RESULT_TAG = "result"
    private const val USER_TAG = "user"
    private const val BODY_TAG = "body"
    private const val MESSAGE_TAG = "message"
    private const val DELAY_TAG = "delay"

    private const val QUERY_ID_ATTR = "queryid"
    private const val UNREAD_ATTR = "unread"
    private const val AFFILIATION_ATTR = "affiliation"
    private const val STAMP_ATTR = "stamp"
    private const val ID_ATTR = "id"
    private const val TYPE_ATTR = "type"
    private const val FROM_ATTR = "from"
    private const val TO_ATTR = "to"

    /**
     * The parser must be on the start tag of result in the inbox namespace, or require throws. The
     * method returns with the parser on the closing result tag.
     */
    fun deserialize(parser: XmlPullParser): ModInboxProvider.Result {
        parser.require(
            XmlPullParser.START_TAG,
            "erlang-solutions.com:xmpp:inbox:0",
            RESULT_TAG
        )
        val result = ModInboxProvider.Result()

        // The loop stops at the first end tag named result. The opening tag is handled on the
        // first pass, and every start tag between the two goes through handleTag.
        while (parser.eventType != XmlPullParser.END_TAG || parser.name != RESULT_TAG) {
            handleTag(parser, result)
            parser.next()
        }

        return result
    }

    private fun handleTag(parser: XmlPullParser, result: ModInboxProvider.Result) {
        // End tags, text and element names not listed below are ignored.
        if (parser.eventType != XmlPullParser.START_TAG) return

        when (parser.name) {
            RESULT_TAG -> parseResult(parser, result)
            USER_TAG -> parseUser(result, parser)
            BODY_TAG -> parseMessageBody(result, parser)
            MESSAGE_TAG -> parseMessage(result, parser)
            DELAY_TAG -> parseDelay(parser, result)
        }
    }

    /**
     * Attributes are matched by name alone, and a later delay element overwrites an earlier stamp.
     */
    private fun parseDelay(parser: XmlPullParser, result: ModInboxProvider.Result) {

        (0 until parser.attributeCount).forEach { index ->
            when (parser.getAttributeName(index)) {
                STAMP_ATTR ->
                    result.stamp = parser.getAttributeValue(index)
            }
        }
    }

    private fun parseResult(parser: XmlPullParser, result: ModInboxProvider.Result) {

        (0 until parser.attributeCount).forEach { index ->
            when (parser.getAttributeName(index)) {
                QUERY_ID_ATTR ->
                    result.queryId = parser.getAttributeValue(index)
                UNREAD_ATTR -> {
                    result.unread = parser.getAttributeValue(index)
                }
            }
        }
    }

    private fun parseUser(
        result: ModInboxProvider.Result,
        parser: XmlPullParser
    ) {
        // The message is created on demand. The flag records that its body holds the affiliation,
        // so parseMessageBody later leaves that body untouched.
        if (result.message == null) {
            result.message = ModInboxProvider.Message()
        }
        result.message?.isAffiliation = true

        // The affiliation value is shown in place of the message body
        (0 until parser.attributeCount).forEach { index ->
            when (parser.getAttributeName(index)) {
                AFFILIATION_ATTR ->
                    result.message?.body = parser.getAttributeValue(index)
            }
        }

        val nextText = parser.nextText()
        // If the message element came first with from "room@host", user text "alice" gives
        // "room@host/alice". If not, from is "/alice" until parseMessage puts the from attribute
        // in front, which yields the same result.
        result.message?.from = "${result.message?.from.orEmpty()}/$nextText"
    }

    private fun parseMessageBody(
        result: ModInboxProvider.Result,
        parser: XmlPullParser
    ) {
        // If no message exists yet, nothing is stored.
        if (result.message?.isAffiliation == true) return
        result.message?.body = parser.nextText()
    }

    private fun parseMessage(
        result: ModInboxProvider.Result,
        parser: XmlPullParser
    ) {
        // Only the first message element sets id, type, from and to; any later one returns here.
        // A user element that came first has made the message without them, and from is "/user".
        if (result.message == null) {
            result.message = ModInboxProvider.Message()
        } else if (result.message?.from?.startsWith("/") != true) {
            return
        }
        (0 until parser.attributeCount).forEach { index ->
            when (parser.getAttributeName(index)) {
                ID_ATTR ->
                    result.message?.id = parser.getAttributeValue(index)
                TYPE_ATTR ->
                    result.message?.type = parser.getAttributeValue(index)
                FROM_ATTR ->
                    result.message?.from = parser.getAttributeValue(index) + result.message?.from.orEmpty()
                TO_ATTR ->
                    result.message?.to = parser.getAttributeValue(index)
            }
        }
    }
}
