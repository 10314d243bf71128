/*
 * Represents a catalog category node read from JSON, serializable with both Gson and Java
 * serialization. Children arrive in the JSON, but parent links are transient and have to be set by
 * callers. getTreeParent walks those parent links upward to build a path of names. compareTo
 * orders categories by name.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Category extends GenericVO implements Serializable, Comparable<Category> {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String categoryId;

    @SerializedName("id_catalog_category")
    private String idCatalogCategory;

    private String name;

    @SerializedName("product_amount")
    private Integer productAmount;

    private List<Category> children = new ArrayList<Category>();

    /**
     * Transient, so it is null after deserialization. It must be set again before getTreeParent
     * can climb past this node.
     */
    private transient Category parentCategory;

    /**
     * Transient as well, so it reads false after deserialization.
     */
    private transient boolean hasSeeAll;

    /**
     * Scratch list that getTreeParent resets on each call and assembleTreeParent fills.
     */
    private List<Category> treeParentCategory;


    public Category() {

    }

    public Category(String categotyId, String name) {
        this.categoryId = categotyId;
        this.name = name;
    }


    public Category(String categotyId, String name, Integer productAmount) {
        this.categoryId = categotyId;
        this.name = name;
        this.productAmount = productAmount;
    }


    public String getIdCatalogCategory() {

        return idCatalogCategory;
    }


    public void setIdCatalogCategory(String idCatalogCategory) {

        this.idCatalogCategory = idCatalogCategory;
    }

    public boolean isNode() {
        return children != null && !children.isEmpty();
    }

    /**
     * Falls back to "id_catalog_category" when "id" is absent. When both are set, "id" wins.
     */
    public String getCategoryId() {
        if (categoryId == null && idCatalogCategory != null) {
            return idCatalogCategory;
        }
        return categoryId;
    }

    public void setCategoryId(String categotyId) {
        this.categoryId = categotyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the productAmount
     */
    public Integer getProductAmount() {
        return productAmount;
    }

    /**
     * @param productAmount the productAmount to set
     */
    public void setProductAmount(Integer productAmount) {
        this.productAmount = productAmount;
    }

    /**
     * Uses String.compareTo on names, so ordering is case-sensitive and a null name throws.
     */
    @Override
    public int compareTo(Category another) {
        return this.getName().compareTo(another.getName());
    }

    /**
     * @return the children
     */
    public List<Category> getChildren() {
        return children;
    }

    /**
     * @param children the children to set
     */
    public void setChildren(List<Category> children) {
        this.children = children;
    }

    public Category getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(Category parentCategory) {
        this.parentCategory = parentCategory;
    }

    public boolean hasSeeAll() {
        return hasSeeAll;
    }

    public void setHasSeeAll(boolean hasSeeAll) {
        this.hasSeeAll = hasSeeAll;
    }

    /**
     * Example with separator " > ": Shoes, whose parent is Women, which has no parent. The list is
     * built as [Shoes, Women], reversed to [Women, Shoes], and joined as "Women > Shoes". A
     * category without a parent yields just its own name.
     */
    public String getTreeParent(String separator) {
        treeParentCategory = new ArrayList<Category>();
        StringBuilder tree = new StringBuilder();
        assembleTreeParent(this);
        Collections.reverse(treeParentCategory);
        for (Category treeCategory : treeParentCategory) {
            if (!tree.toString().isEmpty()) {
                tree.append(separator);
            }
            tree.append(treeCategory.getName());
        }

        return tree.toString();
    }

    /**
     * Adds the given category first, then recurses once per ancestor until a null parent ends the
     * walk.
     */
    private void assembleTreeParent(Category treeCategory) {
        treeParentCategory.add(treeCategory);
        if (treeCategory.getParentCategory() != null) {
            assembleTreeParent(treeCategory.getParentCategory());
        }
    }


}
