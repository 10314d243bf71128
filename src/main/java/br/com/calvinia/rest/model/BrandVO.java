/*
 * Holds a brand's id and name; the nested BrandsHolder wraps a list of them under a "brands"
 * field, matching a body shaped like {"brands": [...]}.
 */
package br.com.calvinia.rest.model;

import java.io.Serializable;
import java.util.List;

public class BrandVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The list stays null when the key is absent, so callers must check it before iterating.
     */
    public static class BrandsHolder {

        private List<BrandVO> brands;

        public List<BrandVO> getBrands() {
            return brands;
        }

        public void setBrands(List<BrandVO> brands) {
            this.brands = brands;
        }
    }
}
