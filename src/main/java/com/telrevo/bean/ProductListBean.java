package com.telrevo.bean;

import java.util.List;

public class ProductListBean {
    private String count;
    private List<Product> products;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public static class Product {
        private String productId;
        private String productName;
        private double price;
        private String payTime;
        private String orderNo;

        public Product(String productId, String productName, double price, String payTime, String orderNo) {
            this.productId = productId;
            this.productName = productName;
            this.price = price;
            this.payTime = payTime;
            this.orderNo = orderNo;
        }

        public String getProductName() {
            return productName;
        }

        public double getPrice() {
            return price;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
