/*
 * Shows a country's upper-case name on the inherited label while storing its lower-case two-letter
 * code as the element value. The constructor fills a code-to-name map once.
 * setZalrotroElementValue looks the code up in that map and writes the name to zalrotroText and
 * the code to countryCode, or clears both when the code is not a key. getZalrotroElementValue
 * returns the stored code, and getPDFValue turns it back into the name through the same map.
 * Listeners added through addTextChangeListener watch countryCode, not the displayed text, and
 * once the inherited immutable value is non-null, setZalrotroElementValue stops making any change.
 */
package au.com.zalrotro.widget;

import java.util.HashMap;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;

/**
 * Label that shows a country name while its element value is the lower-case two-letter code; the
 * code lives in countryCode and the name goes into the inherited zalrotroText.
 */
public class ZalrotroLabelCountryLabelController extends ZalrotroLabelLabelController {

    /**
     * Holds the code, not the name, so getZalrotroElementValue and listeners added through
     * addTextChangeListener both see the code.
     */
    private SimpleStringProperty countryCode = new SimpleStringProperty();

    /**
     * Code-to-name lookup table: keys are lower-case two-letter codes and values are the
     * upper-case names shown on the label. It is filled only by the constructor and read by
     * setZalrotroElementValue and getPDFValue, so adding a country means adding one put below.
     */
    private HashMap<String, String> countries;


    /**
     * Every lookup against the map is an exact, case-sensitive string match, so a value such as
     * "AU" or " au" finds no entry and is treated as an unknown code by setZalrotroElementValue.
     */
    public ZalrotroLabelCountryLabelController() {
        countries = new HashMap<>();
        countries.put("au", "AUSTRALIA");
        countries.put("af", "AFGHANISTAN");
        countries.put("ax", "ALAND ISLANDS");
        countries.put("al", "ALBANIA");
        countries.put("dz", "ALGERIA");
        countries.put("as", "AMERICAN SAMOA");
        countries.put("ad", "ANDORRA");
        countries.put("ao", "ANGOLA");
        countries.put("ai", "ANGUILLA");
        countries.put("aq", "ANTARCTICA");
        countries.put("ag", "ANTIGUA AND BARBUDA");
        countries.put("ar", "ARGENTINA");
        countries.put("am", "ARMENIA");
        countries.put("aw", "ARUBA");
        // "au" is put a second time with the same name; HashMap keeps one entry per key, so the
        // later put only replaces the value with an identical one.
        countries.put("au", "AUSTRALIA");
        countries.put("at", "AUSTRIA");
        countries.put("az", "AZERBAIJAN");
        countries.put("bs", "BAHAMAS");
        countries.put("bh", "BAHRAIN");
        countries.put("bd", "BANGLADESH");
        countries.put("bb", "BARBADOS");
        countries.put("by", "BELARUS");
        countries.put("be", "BELGIUM");
        countries.put("bz", "BELIZE");
        countries.put("bj", "BENIN");
        countries.put("bm", "BERMUDA");
        countries.put("bt", "BHUTAN");
        countries.put("bo", "BOLIVIA");
        countries.put("bq", "BONAIRE,ST EUSTATIUS AND SABA ISLANDS");
        countries.put("ba", "BOSNIA AND HERZEGOVINA");
        countries.put("bw", "BOTSWANA");
        countries.put("bv", "BOUVET ISLAND");
        countries.put("br", "BRAZIL");
        countries.put("io", "BRITISH INDIAN OCEAN TERRITORY");
        countries.put("vg", "BRITISH VIRGIN ISLANDS");
        countries.put("bn", "BRUNEI DARUSSALAM");
        countries.put("bg", "BULGARIA");
        countries.put("bf", "BURKINA FASO");
        countries.put("bi", "BURUNDI");

        countries.put("kh", "CAMBODIA");
        countries.put("cm", "CAMEROON");
        countries.put("ca", "CANADA");
        countries.put("cv", "CAPE VERDE");
        countries.put("ky", "CAYMAN ISLANDS");
        countries.put("cf", "CENTRAL AFRICAN REPUBLIC");
        countries.put("td", "CHAD");
        countries.put("cl", "CHILE");
        countries.put("cn", "CHINA");
        countries.put("cx", "CHRISTMAS ISLAND");
        countries.put("cc", "COCOS (KEELING) ISLANDS");
        countries.put("co", "COLOMBIA");
        countries.put("km", "COMOROS");
        countries.put("cg", "CONGO, PEOPLE'S REPUBLIC OF");
        countries.put("cd", "CONGO, DEMOCRATIC REPUBLIC OF (WAS ZAIRE");
        countries.put("ck", "COOK ISLANDS");
        countries.put("cr", "COSTA RICA");
        countries.put("ci", "COTE D'IVOIRE (IVORY COAST)");
        countries.put("hr", "CROATIA (HRVATSKA)");
        countries.put("cu", "CUBA");
        countries.put("cw", "CURACAO");
        countries.put("cy", "CYPRUS");
        countries.put("cz", "CZECH REPUBLIC");

        countries.put("dk", "DENMARK");
        countries.put("dj", "DJIBOUTI");
        countries.put("dm", "DOMINICA");
        countries.put("do", "DOMINICAN REPUBLIC");

        countries.put("tl", "EAST TIMOR (TIMOR LESTE)");
        countries.put("ec", "ECUADOR");
        countries.put("eg", "EGYPT");
        countries.put("sv", "EL SALVADOR");
        countries.put("gq", "EQUATORIAL GUINEA");
        countries.put("er", "ERITREA");
        countries.put("ee", "ESTONIA");
        countries.put("et", "ETHIOPIA");

        countries.put("fk", "FALKLAND ISLANDS (MALVINAS)");
        countries.put("fo", "FAROE ISLANDS");
        countries.put("fj", "FIJI");
        countries.put("fi", "FINLAND");
        countries.put("fr", "FRANCE");
        countries.put("gf", "FRENCH GUIANA");
        countries.put("pf", "FRENCH POLYNESIA");
        countries.put("tf", "FRENCH SOUTHERN TERRITORIES");

        countries.put("ga", "GABON");
        countries.put("gm", "GAMBIA");
        countries.put("ge", "GEORGIA");
        countries.put("de", "GERMANY");
        countries.put("gh", "GHANA");
        countries.put("gi", "GIBRALTAR");
        countries.put("gr", "GREECE");
        countries.put("gl", "GREENLAND");
        countries.put("gd", "GRENADA");
        countries.put("gp", "GUADELOUPE");
        countries.put("gu", "GUAM");
        countries.put("gt", "GUATEMALA");
        countries.put("gg", "GUERNSEY");
        countries.put("gn", "GUINEA");
        countries.put("gw", "GUINEA-BISSAU");
        countries.put("gy", "GUYANA");

        countries.put("ht", "HAITI");
        countries.put("hm", "HEARD AND MCDONALD ISLANDS");
        countries.put("va", "HOLY SEE (VATICAN CITY STATE)");
        countries.put("hn", "HONDURAS");
        countries.put("hk", "HONG KONG");
        countries.put("hu", "HUNGARY");

        countries.put("is", "ICELAND");
        countries.put("in", "INDIA");
        countries.put("id", "INDONESIA");
        countries.put("ir", "IRAN");
        countries.put("iq", "IRAQ");
        countries.put("ie", "IRELAND");
        countries.put("im", "ISLE OF MAN, THE");
        countries.put("il", "ISRAEL");
        countries.put("it", "ITALY");

        countries.put("jm", "JAMAICA");
        countries.put("jp", "JAPAN");
        countries.put("je", "JERSEY");
        countries.put("jo", "JORDAN");

        countries.put("kz", "KAZAKHSTAN");
        countries.put("ke", "KENYA");
        countries.put("ki", "KIRIBATI");
        countries.put("kp", "KOREA, DEMOCRATIC PEOPLE\'S REPUBLIC OF (");
        countries.put("kr", "KOREA, REPUBLIC OF (SOUTH KOREA)");
        countries.put("kw", "KUWAIT");
        countries.put("kg", "KYRGYZSTAN");

        countries.put("la", "LAOS");
        countries.put("lv", "LATVIA");
        countries.put("lb", "LEBANON");
        countries.put("ls", "LESOTHO");
        countries.put("lr", "LIBERIA");
        countries.put("ly", "LIBYA");
        countries.put("li", "LIECHTENSTEIN");
        countries.put("lt", "LITHUANIA");
        countries.put("lu", "LUXEMBOURG");
        countries.put("mo", "MACAU");
        countries.put("mk", "MACEDONIA, THE FORMER YUGOSLAV REPUBLIC ");
        countries.put("mg", "MADAGASCAR");
        countries.put("mw", "MALAWI");
        countries.put("my", "MALAYSIA");
        countries.put("mv", "MALDIVES");
        countries.put("ml", "MALI");
        countries.put("mt", "MALTA");
        countries.put("mh", "MARSHALL ISLANDS");
        countries.put("mq", "MARTINIQUE");
        countries.put("mr", "MAURITANIA");
        countries.put("mu", "MAURITIUS");
        countries.put("yt", "MAYOTTE");
        countries.put("mx", "MEXICO");
        countries.put("fm", "MICRONESIA, FEDERATED STATES OF");
        countries.put("md", "MOLDOVA");
        countries.put("mc", "MONACO");
        countries.put("mn", "MONGOLIA");
        countries.put("me", "MONTENEGRO");
        countries.put("ms", "MONTSERRAT");
        countries.put("ma", "MOROCCO");
        countries.put("mz", "MOZAMBIQUE");
        countries.put("mm", "MYANMAR (WAS BURMA)");

        countries.put("na", "NAMIBIA");
        countries.put("nr", "NAURU");
        countries.put("np", "NEPAL");
        countries.put("an", "NETHERLANDS ANTILLES");
        countries.put("nl", "NETHERLANDS");
        countries.put("nc", "NEW CALEDONIA");
        countries.put("nz", "NEW ZEALAND");
        countries.put("ni", "NICARAGUA");
        countries.put("ne", "NIGER");
        countries.put("ng", "NIGERIA");
        countries.put("nu", "NIUE");
        countries.put("nf", "NORFOLK ISLAND");
        countries.put("mp", "NORTHERN MARIANA ISLANDS");
        countries.put("no", "NORWAY");

        countries.put("om", "OMAN");
        countries.put("pk", "PAKISTAN");
        countries.put("pw", "PALAU");
        countries.put("ps", "PALESTINIAN TERRITORY, OCCUPIED");
        countries.put("pa", "PANAMA");
        countries.put("pg", "PAPUA NEW GUINEA");
        countries.put("py", "PARAGUAY");
        countries.put("pe", "PERU");
        countries.put("ph", "PHILIPPINES");
        countries.put("pn", "PITCAIRN ISLAND");
        countries.put("pl", "POLAND");
        countries.put("pt", "PORTUGAL");
        countries.put("pr", "PUERTO RICO");

        countries.put("qa", "QATAR");

        countries.put("re", "REUNION");
        countries.put("ro", "ROMANIA");
        countries.put("ru", "RUSSIAN FEDERATION");
        countries.put("rw", "RWANDA");

        countries.put("bl", "SAINT BARTHELEMY");
        countries.put("sh", "SAINT HELENA");
        countries.put("kn", "SAINT KITTS AND NEVIS");
        countries.put("lc", "SAINT LUCIA");
        countries.put("sx", "SAINT MARTIN (DUTCH PART)");
        countries.put("mf", "SAINT MARTIN (FRENCH PART)");
        countries.put("pm", "SAINT PIERRE AND MIQUELON");
        countries.put("vc", "SAINT VINCENT AND THE GRENADINES");
        countries.put("ws", "SAMOA");
        countries.put("sm", "SAN MARINO");
        countries.put("st", "SAO TOME AND PRINCIPE");
        countries.put("sa", "SAUDI ARABIA");
        countries.put("sn", "SENEGAL");
        countries.put("rs", "SERBIA");

        countries.put("sc", "SEYCHELLES");
        countries.put("sl", "SIERRA LEONE");
        countries.put("sg", "SINGAPORE");
        countries.put("sk", "SLOVAKIA (SLOVAK REPUBLIC)");
        countries.put("si", "SLOVENIA");
        countries.put("sb", "SOLOMON ISLANDS");
        countries.put("so", "SOMALIA");
        countries.put("za", "SOUTH AFRICA");
        countries.put("ss", "SOUTH SUDAN");
        countries.put("es", "SPAIN");
        countries.put("lk", "SRI LANKA");
        countries.put("gs", "SOUTH GEORGIA AND THE SOUTH SANDWICH ISL");
        countries.put("sd", "SUDAN");
        countries.put("sr", "SURINAME");
        countries.put("sj", "SVALBARD AND JAN MAYEN ISLANDS");
        countries.put("sz", "SWAZILAND");
        countries.put("se", "SWEDEN");
        countries.put("ch", "SWITZERLAND");
        countries.put("sy", "SYRIA");

        countries.put("tw", "TAIWAN");
        countries.put("tj", "TAJIKISTAN");
        countries.put("tz", "TANZANIA");
        countries.put("th", "THAILAND");
        countries.put("tg", "TOGO");
        countries.put("tk", "TOKELAU");
        countries.put("to", "TONGA");
        countries.put("tt", "TRINIDAD AND TOBAGO");
        countries.put("tn", "TUNISIA");
        countries.put("tr", "TURKEY");
        countries.put("tm", "TURKMENISTAN");
        countries.put("tc", "TURKS AND CAICOS ISLANDS");
        countries.put("tv", "TUVALU");

        countries.put("ug", "UGANDA");
        countries.put("ua", "UKRAINE");
        countries.put("ae", "UNITED ARAB EMIRATES");
        countries.put("gb", "UNITED KINGDOM");
        countries.put("us", "UNITED STATES");
        countries.put("um", "UNITED STATES MINOR OUTLYING ISLANDS");
        countries.put("vi", "UNITED STATES VIRGIN ISLANDS");
        countries.put("uy", "URUGUAY");
        countries.put("uz", "UZBEKISTAN");

        countries.put("vu", "VANUATU");
        countries.put("ve", "VENEZUELA");
        countries.put("vn", "VIETNAM");

        countries.put("wf", "WALLIS AND FUTUNA ISLANDS");
        countries.put("eh", "WESTERN SAHARA");

        countries.put("ye", "YEMEN");
        countries.put("yu", "YUGOSLAVIA");

        countries.put("zm", "ZAMBIA");
        countries.put("zw", "ZIMBABWE");
    }

    /**
     * Returns the stored code, not the displayed name. After a successful set of "nz" this gives
     * "nz" while the label reads "NEW ZEALAND"; after an unknown or null code it gives null.
     */
    @Override
    public String getZalrotroElementValue() {
        return countryCode.get();
    }

    @Override
    public void setZalrotroElementValue(String zalrotroElementValue) {

        // A non-null inherited immutable value locks the element: the call returns before any
        // lookup, so both the label text and countryCode keep whatever they already held.
        if (getZalrotroElementImmutableValue() != null) {

            return;
        }

        // HashMap.get accepts null, so a null code returns null here and falls into the clearing
        // branch instead of throwing.
        String countryName = countries.get(zalrotroElementValue);
        // The isEmpty check only matters if a key ever maps to an empty name; every name put by
        // the constructor is non-empty, so in practice only the presence of the key decides the
        // branch.
        if ((countryName != null) && (!countryName.isEmpty())) {
            // The label text is set before countryCode, so listeners attached through
            // addTextChangeListener already see the new name on the label when they run.
            this.zalrotroText.setText(countryName);
            countryCode.set(zalrotroElementValue);
        }else{
            // An unknown code clears both the code and the name, rather than keeping the previous
            // country. For example, after "fr" a call with "xx" leaves the value null and the
            // label empty.
            countryCode.set(null);
            this.zalrotroText.setText(null);
        }
    }


    /**
     * The listener is attached to countryCode, so it fires on changes to the code, not to the
     * label text. It fires when setZalrotroElementValue stores a different code or clears a set
     * one, but not when the same code is set again.
     */
    @Override
    public void addTextChangeListener(ChangeListener changeListener){
        countryCode.addListener(changeListener);
    }


    /**
     * Sets a single changelistener for this element only
     */
    @Override
    public void setSingleChangeListener(ChangeListener<String> changeListener){
        // Only stores the listener in the inherited changeListener field; unlike
        // addTextChangeListener, it attaches nothing to countryCode here.
        this.changeListener = changeListener;
    }

    /**
     * Maps the stored code back to its display name for PDF output. "de" gives "GERMANY", and a
     * null value gives null.
     */
    public String getPDFValue(){

        String key = getZalrotroElementValue();
        // The countries check is always true after construction; the key check stops a null code
        // from reaching the lookup. Any non-null key that countryCode can hold was already
        // accepted as a map key, so it always maps to a name.
        if((countries != null) && (key != null)) {
            return countries.get(key);
        }

        return null;
    }
}
