package br.com.calvinia.rest.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of search suggestions under a heading. type is "product" for the group whose
 * suggestions are products, "term" for plain search terms.
 */
public class SearchSuggestion implements Serializable {

    private static final long serialVersionUID = 1L;

    private String label;

    /**
     * Compared as text, so a type other than "product" or "term" matches neither kind of group.
     */
    private String type;

    /**
     * Only in a "product" group should each entry go through toProdutVO; in a "term" group only
     * name is filled.
     */
    private List<Suggestion> suggestions;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Suggestion> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }
}
