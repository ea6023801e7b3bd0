/*
 * Bundles marks and average marks; Gson fills marks from the JSON key "grades", and either list
 * may be null.
 */
package ru.jaltatec.teacherjournal.core.network.response

import com.google.gson.annotations.SerializedName
import ru.jaltatec.teacherjournal.core.database.entity.AverageMark
import ru.jaltatec.teacherjournal.core.database.entity.Mark

class MarksResponse(
    @SerializedName("grades")
    val marks: List<Mark>?,
    val averageMarks: List<AverageMark>?
) : BaseResponse()
