package ru.jaltatec.teacherjournal.core.utils

import androidx.annotation.DrawableRes
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Subject.KnowledgeAreaType

/** The picture of a subject's knowledge area; unknown or missing areas get the common one. */
object KnowledgeAreaImageFactory {

    @DrawableRes
    fun getKnowledgeAreaRes(subject: Subject?): Int {
        val area = KnowledgeAreaType.values().firstOrNull { it.name.equals(subject?.knowledgeArea, true) }
        return when (area) {
            KnowledgeAreaType.Philology,
            KnowledgeAreaType.RussianLanguageAndLiterature,
            KnowledgeAreaType.ForeignLanguage -> R.drawable.knowledge_area_language
            KnowledgeAreaType.Mathematics,
            KnowledgeAreaType.MathAndNaturalScienceCycle -> R.drawable.knowledge_area_mathematics
            KnowledgeAreaType.NaturalScience,
            KnowledgeAreaType.NatureStudies -> R.drawable.knowledge_area_nature
            KnowledgeAreaType.SocialStudies,
            KnowledgeAreaType.GeneralHumanitiesAndSocioEconomicCycle -> R.drawable.knowledge_area_social
            KnowledgeAreaType.Art -> R.drawable.knowledge_area_art
            KnowledgeAreaType.PhysicalCulture,
            KnowledgeAreaType.PhysicalCultureNpoSpo -> R.drawable.knowledge_area_sport
            KnowledgeAreaType.Technology,
            KnowledgeAreaType.ProfessionalCycle,
            KnowledgeAreaType.CommonProfessionalDisciplines,
            KnowledgeAreaType.ProfessionalModules -> R.drawable.knowledge_area_technology
            KnowledgeAreaType.Leadership -> R.drawable.knowledge_area_leadership
            KnowledgeAreaType.Common,
            KnowledgeAreaType.GeneralCycle,
            null -> R.drawable.knowledge_area_common
        }
    }
}
