/*
 * Save progress states that turn into a small JSON string by hand and parse back through fromJson,
 * with no JSON library involved.
 */
package com.main.iptv.base.share_entities

sealed class SaveEvent {

    data class Loading(val progress : Int = 0) : SaveEvent()
    data class Processing(val progress : Int = 0) : SaveEvent()
    data object Success : SaveEvent()
    data object Error : SaveEvent()

    /**
     * Progress is written unquoted, so fromJson can read it with parseInt.
     */
    fun toJson() : String{
        return when (this){
            is Loading -> "{\"type\":\"Loading\" , \"progress\":${this.progress}}"
            is Processing -> "{\"type\":\"Processing\" , \"progress\":${this.progress}}"
            is Success -> "{\"type\":\"Success\"}"
            is Error -> "{\"type\":\"Error\"}"
        }
    }

    companion object{
        fun fromJson(json : String) : SaveEvent?{
            return try{
                // The type is the text between the first type":" and the next quote, so spacing
                // and key order must match toJson.
                when(json.substringAfter("type\":\"").substringBefore("\"")){
                    "Loading" -> {
                        // For {"type":"Loading" , "progress":40} this takes "40" and gives
                        // Loading(40); a non-number makes parseInt throw.
                        val progress = Integer.parseInt(json.substringAfter("progress\":").substringBefore("}"))
                        Loading(progress)
                    }
                    "Processing" -> {
                        val progress = Integer.parseInt(json.substringAfter("progress\":").substringBefore("}"))
                        Processing(progress)
                    }
                    "Success" -> Success
                    "Error" -> Error
                    else -> null
                }
            }catch (_ : Exception){
                // A parse failure gives null, the same as an unknown type.
                null
            }
        }
    }
}
