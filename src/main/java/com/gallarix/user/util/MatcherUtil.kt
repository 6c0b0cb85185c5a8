/*
 * Extracts, rewrites and strips HTML content with java.util.regex. getImgStr and setImgStrUrl use
 * the same two-stage match: an outer pattern isolates each img tag up to its first '>', and an
 * inner pattern pulls every src value out of that tag. The first method collects those values, and
 * the second prefixes the relative ones with ApiServices.baseUrl. removeHtmlTag and
 * removeHtmlAloneTag reduce text and cut it at the last "温馨提示", while cleanHtmlTags turns p tags
 * into line breaks.
 */
package com.gallarix.user.util

import com.blankj.utilcode.util.StringUtils
import com.gallarix.user.common.ApiServices
import java.util.regex.Matcher
import java.util.regex.Pattern

object MatcherUtil {
    /**
     * Returns src values in document order with duplicates kept; input without img tags gives an
     * empty list.
     */
    fun getImgStr(htmlStr: String): ArrayList<String>{
        var imgList=ArrayList<String>()
        var pImage: Pattern?
        var mImage: Matcher?
        var String_img:String?
        val regExImg =
            "<img[^>]*src\\s*=\\s*(.*?)[^>]*?>"
        pImage = Pattern.compile(regExImg, Pattern.CASE_INSENSITIVE)
        mImage = pImage.matcher(htmlStr)
        // Each match covers a single img tag, which is then searched for its src.
        while (mImage.find()) {
            // 得到<img />数据
            String_img = mImage.group()
            // 匹配<img>中的src数据
            val m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(String_img)
            // The capture stops at the first double quote, '>' or whitespace, so <img src="a.png"
            // alt="x"> yields a.png. A tag carrying both data-src and src adds two entries,
            // because the inner pattern matches either attribute.
            while (m.find()) {
                val thisImg = m.group(1)
                if(thisImg.contains(" ")){
                  var thisImg2= thisImg.replace(Regex(" "), "")
                }
                imgList.add(thisImg)
            }
        }
        return imgList
    }
    //给img添加域名
    fun setImgStrUrl(htmlStr: String): String{
        var pImage: Pattern?
        var mImage: Matcher?
        var String_img:String?
        val regExImg =
            "<img[^>]*src\\s*=\\s*(.*?)[^>]*?>"
        pImage = Pattern.compile(regExImg, Pattern.CASE_INSENSITIVE)
        mImage = pImage.matcher(htmlStr)
        // String.replace rewrites every occurrence of the src text anywhere in the HTML, not only
        // inside the tag. doneImgs makes sure each distinct value is prefixed once; without it, a
        // second <img src="/a.png"> would turn the already rewritten text into baseUrl + baseUrl +
        // "/a.png".
        var thisImgUrl= htmlStr
        val doneImgs = HashSet<String>()
        while (mImage.find()) {
            // 得到<img />数据
            String_img = mImage.group()
            // 匹配<img>中的src数据
            val m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(String_img)
            while (m.find()) {
                val thisImg = m.group(1)
                // Empty values and any value containing "http" are left alone, so absolute URLs
                // keep their host.
                if(thisImg.isNotEmpty() && !thisImg.contains("http") && doneImgs.add(thisImg)){
                    val thisNewImg=ApiServices.baseUrl+thisImg
                    if (thisImgUrl != null) {
                        thisImgUrl= thisImgUrl.replace(thisImg,thisNewImg)
                    }
                }

            }
        }
        return thisImgUrl
    }

    /**
     * Returns null for null input; otherwise it strips scripts, styles, tags, named entities and
     * then all whitespace, in that order.
     */
    fun removeHtmlTag(inputString: String?): String? {
        if (inputString == null) {
            return null
        }
        var htmlStr: String = inputString // 含html标签的字符串
        var textStr = ""
        var p_script: Pattern
        var m_script: Matcher
        var p_style: Pattern
        var m_style: Matcher
        var p_html: Pattern
        var m_html: Matcher
        var p_space: Pattern
        var m_space: Matcher
        try {
            val regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>" // 定义script的正则表达式
            val regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>" // 定义style的正则表达式
            val regEx_html = "<[^>]+>" // 定义HTML标签的正则表达式
            val regEx_space = "\\&[a-zA-Z]{1,10};" // 定义HTML实体字符的正则表达式
            val regEx_line = "\\s*|\t|\r|\n" // 定义空格回车换行符
            // Script and style blocks go first, together with their bodies; the generic tag
            // pattern alone would drop only the tags and leave the code as text.
            p_script =
                Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE)
            m_script = p_script.matcher(htmlStr)
            htmlStr = m_script.replaceAll("") // 过滤script标签
            p_style =
                Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE)
            m_style = p_style.matcher(htmlStr)
            htmlStr = m_style.replaceAll("") // 过滤style标签
            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE)
            m_html = p_html.matcher(htmlStr)
            htmlStr = m_html.replaceAll("") // 过滤html标签
            p_space =
                Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE)
            // Named entities such as &nbsp; are deleted, not decoded; numeric ones like &#160; do
            // not match.
            m_space = p_space.matcher(htmlStr)
            htmlStr = m_space.replaceAll("") // 过滤HTML实体字符
            // The \s* alternative matches runs of any whitespace, so spaces between words are
            // removed too: "<p>Hi there</p>" becomes "Hithere".
            p_space = Pattern.compile(regEx_line)
            m_space = p_space.matcher(htmlStr)
            htmlStr = m_space.replaceAll("")
            textStr = htmlStr
        } catch (e: Exception) {
            // If any step throws, textStr is still empty, so the method returns an empty string
            // rather than partial text.
            e.printStackTrace()
        }
        try {
            // Everything from the last occurrence of the marker onwards is dropped, e.g.
            // "abc温馨提示x" gives "abc". When the last occurrence starts at index 0, the text is
            // returned whole.
            if (textStr.contains("温馨提示")) {
                val lastIndexOf = textStr.lastIndexOf("温馨提示")
                if (lastIndexOf != 0) {
                    var lastStr = textStr
                    lastStr = lastStr.substring(0, lastIndexOf)
                    return lastStr
                }
            }
            return textStr
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return textStr
    }

    /**
     * Same flow and marker cut as removeHtmlTag, but only named entities are deleted, so tags and
     * whitespace stay.
     */
    fun removeHtmlAloneTag(inputString: String?): String? {
        if (inputString == null) {
            return null
        }
        var htmlStr: String = inputString // 含html标签的字符串
        var textStr = ""
        var p_space: Pattern
        var m_space: Matcher
        try {
            val regEx_space = "\\&[a-zA-Z]{1,10};" // 定义HTML实体字符的正则表达式
            p_space =
                Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE)
            m_space = p_space.matcher(htmlStr)
            htmlStr = m_space.replaceAll("") // 过滤HTML实体字符
            textStr = htmlStr
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (textStr.contains("温馨提示")) {
                val lastIndexOf = textStr.lastIndexOf("温馨提示")
                if (lastIndexOf != 0) {
                    var lastStr = textStr
                    lastStr = lastStr.substring(0, lastIndexOf)
                    return lastStr
                }
            }
            return textStr
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return textStr
    }
    fun cleanHtmlTags(htmlText: String): String {
        // StringUtils.isEmpty covers both null and zero length.
        if (StringUtils.isEmpty(htmlText)) {
            return ""
        }

        // 留着防备不包含p标签的文字
        if (!htmlText.contains("<p>")) {
            return htmlText
        }

        // Only the exact lowercase "<p>" is matched, so "<p>a</p><p>b</p>" becomes "a\nb\n". Text
        // without "<p>" comes back unchanged even if it holds "</p>".
        return htmlText.replace("<p>", "")
            .replace("</p>", "\n")

    }
}
