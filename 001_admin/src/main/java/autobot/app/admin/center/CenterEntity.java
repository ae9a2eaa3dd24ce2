/*
 * JPA entity for the stored center. It has a generated key and the same detail fields as
 * CenterDetailsServerDTO, without that DTO's code.
 */
package autobot.app.admin.center;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * The verified center. verifyReferenceNumber keeps this table at a single row.
 */
@Entity
@Getter
@Setter
public class CenterEntity {
    /**
     * GenerationType.AUTO lets the JPA provider pick how keys are made; the key only identifies
     * the row.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private String centerName;
    private String uuid;
    private String referenceNumber;
    private String state;
    private String address;
    private String town;
    private String status;
    private int capacity;
    private int backupCapacity;
}
