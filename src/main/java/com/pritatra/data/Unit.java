/*
 * Models a unit as nested beans: a Unit lists its Elevators, and each Elevator lists its Floors.
 * Each level only stores what it is given, and getters return the same field values, lists
 * included, so changes made through a returned list show up in the bean. Fields hold Java defaults
 * (null, 0, false) until set. Each getter/setter pair follows JavaBean naming, so bean-based
 * mappers see snake_case property names such as unit_name.
 */
package com.pritatra.data;

import java.util.List;

public class Unit {
    private String unit_name;
    private String unit_cd;
    /**
     * Defaults to 0 when never set, unlike the String fields, which stay null.
     */
    private int build_id;
    private String build_name;
    /**
     * Null until setElevator is called; the list reference is kept as given, not copied.
     */
    private List<Elevator> elevator;

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getUnit_cd() {
        return unit_cd;
    }

    public void setUnit_cd(String unit_cd) {
        this.unit_cd = unit_cd;
    }

    public int getBuild_id() {
        return build_id;
    }

    public void setBuild_id(int build_id) {
        this.build_id = build_id;
    }

    public String getBuild_name() {
        return build_name;
    }

    public void setBuild_name(String build_name) {
        this.build_name = build_name;
    }

    public List<Elevator> getElevator() {
        return elevator;
    }

    public void setElevator(List<Elevator> elevator) {
        this.elevator = elevator;
    }

    /**
     * Static nested bean, so it can be created without a Unit instance; a Unit holds Elevators
     * only through its elevator list.
     */
    public static class Elevator{
        private String manufacturer_cd;
        private String secret_key;
        private int elevator_id;
        private String elevator_name;
        private String equipment_ver;
        private String main_equipment_mac;
        private String visitor_equipment_mac;
        private String control_unit;
        /**
         * Held as a String rather than an int like elevator_id, so any comparison of indexes is by
         * text, e.g. "10" sorts before "9".
         */
        private String elevator_index;
        /**
         * Null until setFloor is called; stored by reference like Unit.elevator.
         */
        private List<Floor> floor;

        public String getControl_unit() {
            return control_unit;
        }

        public void setControl_unit(String control_unit) {
            this.control_unit = control_unit;
        }

        public int getElevator_id() {
            return elevator_id;
        }

        public void setElevator_id(int elevator_id) {
            this.elevator_id = elevator_id;
        }

        public String getElevator_index() {
            return elevator_index;
        }

        public void setElevator_index(String elevator_index) {
            this.elevator_index = elevator_index;
        }

        public String getElevator_name() {
            return elevator_name;
        }

        public void setElevator_name(String elevator_name) {
            this.elevator_name = elevator_name;
        }

        public String getEquipment_ver() {
            return equipment_ver;
        }

        public void setEquipment_ver(String equipment_ver) {
            this.equipment_ver = equipment_ver;
        }

        public String getMain_equipment_mac() {
            return main_equipment_mac;
        }

        public void setMain_equipment_mac(String main_equipment_mac) {
            this.main_equipment_mac = main_equipment_mac;
        }

        public String getManufacturer_cd() {
            return manufacturer_cd;
        }

        public void setManufacturer_cd(String manufacturer_cd) {
            this.manufacturer_cd = manufacturer_cd;
        }

        public String getSecret_key() {
            return secret_key;
        }

        public void setSecret_key(String secret_key) {
            this.secret_key = secret_key;
        }

        public String getVisitor_equipment_mac() {
            return visitor_equipment_mac;
        }

        public void setVisitor_equipment_mac(String visitor_equipment_mac) {
            this.visitor_equipment_mac = visitor_equipment_mac;
        }

        public List<Floor> getFloor() {
            return floor;
        }

        public void setFloor(List<Floor> floor) {
            this.floor = floor;
        }

        /**
         * Innermost bean of the Unit, Elevator, Floor chain; one Floor per entry in an Elevator's
         * floor list.
         */
        public static class Floor{
            private String oper_un_floor_no;
            private String oper_hardware_floor_name;
            /**
             * Port number is kept as text, so callers must parse it before any arithmetic.
             */
            private String oper_output_port_no;
            /**
             * Starts false for every new Floor and changes only through setPress.
             */
            private boolean isPress;

            /**
             * Boolean getter named isPress with setter setPress, so JavaBean introspection exposes
             * the property as press, not isPress.
             */
            public boolean isPress() {
                return isPress;
            }

            public void setPress(boolean press) {
                isPress = press;
            }

            public String getOper_hardware_floor_name() {
                return oper_hardware_floor_name;
            }

            public void setOper_hardware_floor_name(String oper_hardware_floor_name) {
                this.oper_hardware_floor_name = oper_hardware_floor_name;
            }

            public String getOper_output_port_no() {
                return oper_output_port_no;
            }

            public void setOper_output_port_no(String oper_output_port_no) {
                this.oper_output_port_no = oper_output_port_no;
            }

            public String getOper_un_floor_no() {
                return oper_un_floor_no;
            }

            public void setOper_un_floor_no(String oper_un_floor_no) {
                this.oper_un_floor_no = oper_un_floor_no;
            }
        }
    }
}
