/*
 * Lists the kinds of work as constants. The Homework constant's name is the same string that
 * Work.isHomework checks in workType.
 */
package ru.jaltatec.teacherjournal.core.database.entity

enum class WorkType {
    CommonWork,
    /**
     * Its name is the literal "Homework" that getEmptyHomeWork stores in workType.
     */
    Homework,
    DefaultNewWork,
    DefaultNewLessonWork,
    ThematicWork,
    ControlWork,
    LaboratoryWork,
    FinalControlWork,
    FinalControlDictation,
    FinalGovernmentCertification,
    LessonTest,
    PeriodMark,
    Exam,
    PeriodFinalMark,
    AllRussianTestWork,
    NpoFinalExam,
    LPELateWork,
    LPEParticipationWork,
    LPEEffortsWork,
    LSWork,
    LessonComposition,
    LessonDictation,
    LessonControlDictation,
    LessonExamination,
    LessonByHeart,
    LessonMathematicDictation,
    LessonRetelling,
    LessonVocabularyDictation,
    LessonTestWork,
    LessonExposition,
    LessonCompositionByPicture
}
