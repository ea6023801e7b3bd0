/*
 * Maps a row of the subjects table to a serializable data class through StorIO annotations, with
 * id as the key column and knowledge_area as a nullable text column. A nested enum lists
 * knowledge-area categories in two groups, general education and vocational, and a companion
 * object holds a fixed name constant.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType
import java.io.Serializable

@StorIOSQLiteType(table = "subjects")
data class Subject @StorIOSQLiteCreator constructor(
        @field:StorIOSQLiteColumn(key = true, name = "id")
        var id: Long,

        @field:StorIOSQLiteColumn(name = "name")
        var name: String,

        @field:StorIOSQLiteColumn(name = "knowledge_area")
        var knowledgeArea: String?

) : Serializable {
    /**
     * Constants are grouped by the region markers. The knowledge_area column is plain text, and
     * nothing in this class ties its value to these names.
     */
    enum class KnowledgeAreaType {
        //region общеобразовательные
        Philology,
        Mathematics,
        SocialStudies,
        NaturalScience,
        Art,
        PhysicalCulture,
        Technology,
        RussianLanguageAndLiterature,
        ForeignLanguage,
        NatureStudies,
        Leadership,
        Common,
        //endregion

        //region НПО/СПО
        GeneralCycle,
        GeneralHumanitiesAndSocioEconomicCycle,
        MathAndNaturalScienceCycle,
        ProfessionalCycle,
        CommonProfessionalDisciplines,
        ProfessionalModules,
        PhysicalCultureNpoSpo
        //endregion
    }

    companion object {
        /**
         * Constant on the class itself whose text matches the class name.
         */
        const val serializableName: String = "Subject"
    }
}
