/*
 * Holds one entry of the language list: its display name, code, flag drawable id and two integer
 * ids.
 */
package unnamed;

public class LanguageOption {
    public int languageId;
    public String name;
    public String code;
    public int voiceId;
    public int flagResId;

    public LanguageOption(int languageId, String name, String code, int voiceId, int flagResId) {
        this.languageId = languageId;
        this.name = name;
        this.code = code;
        this.voiceId = voiceId;
        this.flagResId = flagResId;
    }
}
